/*
 * Maps a log_logradouro row to a combo row: JPA fills id and nome, and SimpleRenderComponent draws
 * the row with nome as text and an orange swatch. getCriterion gives a database filter of the same
 * kind as matches, a case-insensitive substring test, so a typed text keeps the same streets
 * either way.
 */
package cyradex.swing.supercombo.datamodels;

import java.awt.Color;
import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.hibernate.annotations.Proxy;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

import cyradex.swing.supercombo.renders.RenderComponent;
import cyradex.swing.supercombo.renders.SimpleRenderComponent;

/**
 * Logradouro (street), the entity of SuperCombo(EntityManager).
 */
@Entity
@Table(name = "log_logradouro")
@Proxy(lazy = false)
@NamedQueries({
    @NamedQuery(name = "LogLogradouro.findAll", query = "SELECT l FROM LogLogradouro l ORDER BY l.id"),
    @NamedQuery(name = "LogLogradouro.countAll", query = "SELECT COUNT(l) FROM LogLogradouro l")})
public class LogLogradouro implements SuperComboDataModel, Serializable {
    @Id
    private Integer id;
    private String nome;

    /**
     * Filter used by the persistence models: the name contains the criteria, ignoring case.
     */
    public static Criterion getCriterion(String criteria) {
        // ilike with MatchMode.ANYWHERE compares %criteria% ignoring case, e.g. "sete" keeps "Rua
        // Sete de Setembro".
        return Restrictions.ilike("nome", criteria, MatchMode.ANYWHERE);
    }

    public Class<? extends RenderComponent> getRenderComponent() {
        return SimpleRenderComponent.class;
    }

    public Object getField(int componentID) {
        // Id 0 gets the name; any other id gets the fixed colour.
        return componentID == 0 ? nome : Color.ORANGE;
    }

    public boolean matches(String criteria) {
        return nome.toLowerCase().contains(criteria.toLowerCase());
    }

    @Override
    public String toString() {
        return nome;
    }
}
